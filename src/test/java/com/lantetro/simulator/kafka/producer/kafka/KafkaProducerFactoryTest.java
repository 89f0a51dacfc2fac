/*
 * Checks how KafkaProducerFactory merges producer settings. Each builder starts from the bootstrap
 * address and defaults, then applies the given maps in order, turning lower-case true and false
 * into Booleans. Defaults are linger 1, retries 0 and a String key serializer. The JSON template
 * uses JsonSerializer values, while the byte-array template and the plain Properties use
 * ByteArraySerializer. A second test checks that createProducerTemplate uses the given map as it
 * stands.
 */
package com.lantetro.simulator.kafka.producer.kafka;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.support.serializer.JsonSerializer;

import static org.junit.jupiter.api.Assertions.assertEquals;

class KafkaProducerFactoryTest {

    @Test
    void defaultsThenOverridesInEveryBuilder() {
        Map<String, String> first = new HashMap<>();
        first.put(ProducerConfig.ACKS_CONFIG, "all");
        first.put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, "true");
        first.put("custom.flag", "false");
        // Upper-case TRUE is expected to stay a string, unlike the lower-case flags above.
        first.put(ProducerConfig.COMPRESSION_TYPE_CONFIG, "TRUE");
        // A null value must not remove the default, so linger stays 1.
        first.put(ProducerConfig.LINGER_MS_CONFIG, null);
        // The second map is applied later, so its acks of 1 overrides the first map's all.
        List<Map<String, String>> props = List.of(first, Map.of(ProducerConfig.ACKS_CONFIG, "1"));

        Map<String, Object> json = KafkaProducerFactory.createJsonTemplate("localhost:9092", props)
                .getProducerFactory().getConfigurationProperties();
        Map<String, Object> byteArray = KafkaProducerFactory.createByteArrayTemplate("localhost:9092", props)
                .getProducerFactory().getConfigurationProperties();
        Map<Object, Object> properties = KafkaProducerFactory.getProperties("localhost:9092", props);

        // The same expectations hold for both template configs and the Properties map.
        for (Map<?, ?> configs : List.of(json, byteArray, properties)) {
            assertEquals("localhost:9092", configs.get(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG));
            assertEquals("1", configs.get(ProducerConfig.ACKS_CONFIG));
            assertEquals(Boolean.TRUE, configs.get(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG));
            assertEquals(Boolean.FALSE, configs.get("custom.flag"));
            assertEquals("TRUE", configs.get(ProducerConfig.COMPRESSION_TYPE_CONFIG));
            assertEquals(1, configs.get(ProducerConfig.LINGER_MS_CONFIG));
            assertEquals(0, configs.get(ProducerConfig.RETRIES_CONFIG));
            assertEquals(StringSerializer.class, configs.get(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG));
        }
        assertEquals(JsonSerializer.class, json.get(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG));
        assertEquals(ByteArraySerializer.class, byteArray.get(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG));
        assertEquals(ByteArraySerializer.class, properties.get(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG));
    }

    @Test
    void producerTemplateUsesTheGivenMapAlone() {
        Map<String, Object> given = Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, "localhost:9092",
                ProducerConfig.ACKS_CONFIG, "all");
        // Nothing is added: no defaults or serializers beyond the two entries given.
        assertEquals(given, KafkaProducerFactory.createProducerTemplate(given)
                .getProducerFactory().getConfigurationProperties());
    }
}
