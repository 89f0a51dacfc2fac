/*
 * Stand-in Kafka broker for running the simulator by hand, not part of the program: starts
 * spring-kafka-test's real EmbeddedKafkaBroker on localhost:9092 with topic utic-evps-sim in one
 * partition, then prints each record's key and value as it arrives, until stopped.
 */

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

public class EvpsKafkaBroker {
    public static void main(String[] args) {
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, "utic-evps-sim").kafkaPorts(9092);
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("Kafka broker ready on " + broker.getBrokersAsString());

        Map<String, Object> props = Map.of(
                ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString(),
                ConsumerConfig.GROUP_ID_CONFIG, "evps-kafka-broker-print",
                ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        try (KafkaConsumer<String, String> consumer =
                     new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of("utic-evps-sim"));
            while (true) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    System.out.println(record.key() + " " + record.value());
                }
            }
        }
    }
}
