/*
 * Boots the whole producer application against an embedded one-partition Kafka broker, with region
 * id 777 and the broker address injected as application.kafka.bootstrap-servers. The first test
 * reads the run sent at start-up and checks its key order, shared service id and payload fields.
 * The second test checks that a cron task for sendEvpsKafkaSimulatorData is registered. It then
 * starts that method on its own thread and calls the manager's run while the method is busy,
 * expecting the overlapping call to send nothing. Both tests read the topic from its start through
 * readRuns, which counts runs by their service-end records.
 */
package com.lantetro.simulator.kafka.producer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lantetro.simulator.kafka.producer.scheduler.ApplicationScheduler;
import com.lantetro.simulator.kafka.producer.service.EvpsKafkaProducerManagerService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(properties = "application.region-id=777")
@EmbeddedKafka(partitions = 1, topics = "utic-evps-sim", bootstrapServersProperty = "application.kafka.bootstrap-servers")
class EvpsKafkaProducerApplicationTest {
    @Autowired
    private EmbeddedKafkaBroker broker;
    @Autowired
    private ApplicationScheduler scheduler;
    @Autowired
    private EvpsKafkaProducerManagerService managerService;
    @Autowired
    private ScheduledTaskHolder scheduledTaskHolder;

    @Test
    void startupSendsOneServiceRun() throws Exception {
        // The expected keys fix the shape of a run: start, node, then a signal and an event for
        // each of two steps, then the end.
        List<ConsumerRecord<String, String>> run = readRuns(1);
        assertEquals(List.of("evps-service", "evps-node", "evps-signal", "evps-event", "evps-signal", "evps-event",
                "evps-service-end"), run.stream().map(ConsumerRecord::key).collect(Collectors.toList()));

        List<JsonNode> values = new ArrayList<>();
        for (ConsumerRecord<String, String> record : run) values.add(new ObjectMapper().readTree(record.value()));
        // Every record of the run must carry the same serviceId, so the distinct count is 1.
        assertEquals(1, values.stream().map(value -> value.get("serviceId").asText()).distinct().count());
        // Only the service-start record, first in the run, carries region, node and vehicle, and
        // the region comes from the test property.
        assertEquals("777", values.get(0).get("regionId").asText());
        assertEquals("대종로 사거리", values.get(0).get("nodeName").asText());
        assertEquals("74무5035", values.get(0).get("vehicleNo").asText());
        // Records 2 to 5 are signal, event, signal, event, so their seqNo values read 1, 1, 2, 2.
        assertEquals(List.of(1, 1, 2, 2), values.subList(2, 6).stream()
                .map(value -> value.get("seqNo").asInt()).collect(Collectors.toList()));
    }

    @Test
    void scheduledRunIsRegisteredAndOverlappingRunIsDropped() throws Exception {
        // The task is found by its cron expression and by its runnable's toString ending with the
        // scheduled method's name.
        assertTrue(scheduledTaskHolder.getScheduledTasks().stream().map(task -> task.getTask())
                .anyMatch(task -> task instanceof CronTask && ((CronTask) task).getExpression().equals("10 0/10 * * * *")
                        && task.getRunnable().toString().endsWith(".sendEvpsKafkaSimulatorData")));

        Thread scheduled = new Thread(scheduler::sendEvpsKafkaSimulatorData);
        scheduled.start();
        // The 500 ms pause lets the scheduled run start and be in progress when run is called
        // directly, so the two overlap.
        Thread.sleep(500);
        managerService.run();
        // Waiting for the scheduled thread ensures its records are all sent before the topic is
        // read.
        scheduled.join();

        // The start-up run and the scheduled run; the call made during the scheduled run sent nothing.
        assertEquals(2, readRuns(2).stream().filter(record -> record.key().equals("evps-service")).count());
    }

    /** Reads the topic from its start up to the given number of service ends. */
    private List<ConsumerRecord<String, String>> readRuns(int runs) {
        List<ConsumerRecord<String, String>> records = new ArrayList<>();
        // A fresh random group id with auto-commit off means every call reads the topic from its
        // first record, including the start-up run.
        try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(
                KafkaTestUtils.consumerProps(UUID.randomUUID().toString(), "false", broker),
                new StringDeserializer(), new StringDeserializer()).createConsumer()) {
            broker.consumeFromAnEmbeddedTopic(consumer, "utic-evps-sim");
            // Polling stops at the wanted number of ends or after 30 polls of up to 1 s each, so a
            // missing run yields fewer records instead of hanging.
            int ends = 0;
            for (int polls = 0; ends < runs && polls < 30; polls++) {
                for (ConsumerRecord<String, String> record : KafkaTestUtils.getRecords(consumer, 1000)) {
                    // Records after the last wanted end in the same batch are dropped, so with
                    // runs of 1 a later run never joins the result.
                    if (ends == runs) break;
                    records.add(record);
                    if (record.key().equals("evps-service-end")) ends++;
                }
            }
        }
        return records;
    }
}
