/*
 * Checks that KafkaConfig's consumer map appends the host name to the configured group id. It also
 * checks that each call returns a new map, so editing one result leaves later results unchanged.
 */
package com.lantetro.simulator.kafka.producer.config;

import com.its.common.utils.NetUtils;

import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class KafkaConfigTest {

    @Test
    void consumerMapCarriesGroupPerHostAndIsNewEachCall() {
        KafkaConfig config = new KafkaConfig();
        config.setConsumerGroupId("evps-test");
        Map<String, Object> first = config.getConsumerPropertiesMap();
        assertEquals("evps-test-" + NetUtils.getHostName(), first.get(ConsumerConfig.GROUP_ID_CONFIG));

        // Writing into the first map must not leak into the next call.
        first.put(ConsumerConfig.GROUP_ID_CONFIG, "changed");
        assertEquals("evps-test-" + NetUtils.getHostName(),
                config.getConsumerPropertiesMap().get(ConsumerConfig.GROUP_ID_CONFIG));
    }
}
