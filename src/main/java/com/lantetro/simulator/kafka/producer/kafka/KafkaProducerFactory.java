/*
 * Builds Spring KafkaTemplate instances and plain producer Properties from a bootstrap server
 * string plus caller-supplied overrides. Three builders start from the same fire-and-forget
 * defaults: acks 0, no retries, no idempotence, 1 ms linger and short timeouts. They differ only
 * in the value serializer and in the type returned. The remaining template builder takes a
 * finished config map and adds nothing to it. Override maps are applied in list order after the
 * defaults, so a later map wins over an earlier one and over any default.
 */
package com.lantetro.simulator.kafka.producer.kafka;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.support.serializer.JsonSerializer;

public class KafkaProducerFactory {

    /**
     * Throwing here keeps the class static-only, so even reflective instantiation fails.
     */
    private KafkaProducerFactory() {
        throw new IllegalStateException("KafkaProducerFactory class");
    }

    /**
     * Builds a template whose values are written as JSON and whose keys are plain strings. An
     * empty props list yields the defaults alone, while a null list throws NullPointerException at
     * the loop.
     */
    static public <K,V> KafkaTemplate<K, V> createJsonTemplate(String bootstrapServers, List<Map<String, String>> props) {
        final Map<String, Object> configs = new HashMap<>();
        configs.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);

        // The idempotent producer needs acks=all and retries above zero, so it is switched off to
        // allow acks 0 with no retries. With acks 0 the producer waits for no broker reply.
        configs.put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, false);
        configs.put(ProducerConfig.ACKS_CONFIG, "0");
        configs.put(ProducerConfig.RETRIES_CONFIG, 0);
        configs.put(ProducerConfig.LINGER_MS_CONFIG, 1);
        configs.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, 3000);
        // The delivery timeout of 4000 stays above linger 1 plus request timeout 3000 = 3001,
        // which the Kafka producer requires of these three settings.
        configs.put(ProducerConfig.DELIVERY_TIMEOUT_MS_CONFIG, 4000);
        configs.put(ProducerConfig.TRANSACTION_TIMEOUT_CONFIG, 5000);
        configs.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        configs.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, JsonSerializer.class);

        // Null values are skipped, so the default for that key stays. Exactly "true" or "false"
        // becomes a Boolean, and anything else, such as "TRUE" or "5", is stored as a string for
        // Kafka to parse. Example: [{acks=all}, {acks=1}] ends with acks "1".
        for (Map<String, String> prop : props) {
            for (Map.Entry<String, String> elem : prop.entrySet()) {
                String key = elem.getKey();
                String val = elem.getValue();
                if (val != null) {
                    if (val.equals("true") || val.equals("false"))
                        configs.put(key, val.equals("true"));
                    else
                        configs.put(key, val);
                }
            }
        }
        final ProducerFactory<K, V> defaultKafkaProducerFactory =
                new DefaultKafkaProducerFactory<>(configs);
        return new KafkaTemplate<>(defaultKafkaProducerFactory);
    }

    /**
     * Uses the same defaults and override rules as the JSON builder, but values go through
     * ByteArraySerializer, so they must be byte[].
     */
    static public <K,V> KafkaTemplate<K, V> createByteArrayTemplate(String bootstrapServers, List<Map<String, String>> props) {
        final Map<String, Object> configs = new HashMap<>();
        configs.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);

        configs.put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, false);
        configs.put(ProducerConfig.ACKS_CONFIG, "0");
        configs.put(ProducerConfig.RETRIES_CONFIG, 0);
        configs.put(ProducerConfig.LINGER_MS_CONFIG, 1);
        configs.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, 3000);
        configs.put(ProducerConfig.DELIVERY_TIMEOUT_MS_CONFIG, 4000);
        configs.put(ProducerConfig.TRANSACTION_TIMEOUT_CONFIG, 5000);
        configs.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        configs.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class);

        for (Map<String, String> prop : props) {
            for (Map.Entry<String, String> elem : prop.entrySet()) {
                String key = elem.getKey();
                String val = elem.getValue();
                if (val != null) {
                    if (val.equals("true") || val.equals("false"))
                        configs.put(key, val.equals("true"));
                    else
                        configs.put(key, val);
                }
            }
        }

        final ProducerFactory<K, V> defaultKafkaProducerFactory =
                new DefaultKafkaProducerFactory<>(configs);
        return new KafkaTemplate<>(defaultKafkaProducerFactory);
    }

    /**
     * Passes the caller's map through unchanged, with no bootstrap server, serializer or timeout
     * defaults added, so the map must hold everything the producer needs.
     */
    static public <K,V> KafkaTemplate<K, V> createProducerTemplate(Map<String, Object> props) {
        final ProducerFactory<K, V> defaultKafkaProducerFactory =
                new DefaultKafkaProducerFactory<>(props);

        return new KafkaTemplate<>(defaultKafkaProducerFactory);
    }

    /**
     * Returns the byte-array defaults and overrides as java.util.Properties instead of a template.
     * Properties is a Hashtable, so a null bootstrapServers throws NullPointerException on the
     * first put.
     */
    static public Properties getProperties(String bootstrapServers, List<Map<String, String>> props) {
        final Properties properties = new Properties();
        properties.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);

        properties.put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, false);
        properties.put(ProducerConfig.ACKS_CONFIG, "0");
        properties.put(ProducerConfig.RETRIES_CONFIG, 0);
        properties.put(ProducerConfig.LINGER_MS_CONFIG, 1);
        properties.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, 3000);
        properties.put(ProducerConfig.DELIVERY_TIMEOUT_MS_CONFIG, 4000);
        properties.put(ProducerConfig.TRANSACTION_TIMEOUT_CONFIG, 5000);
        properties.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        properties.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer.class);

        for (Map<String, String> prop : props) {
            for (Map.Entry<String, String> elem : prop.entrySet()) {
                String key = elem.getKey();
                String val = elem.getValue();
                if (val != null) {
                    if (val.equals("true") || val.equals("false"))
                        properties.put(key, val.equals("true"));
                    else
                        properties.put(key, val);
                }
            }
        }
        return properties;
    }

}
