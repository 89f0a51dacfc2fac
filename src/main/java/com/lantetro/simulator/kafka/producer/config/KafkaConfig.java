/*
 * Binds Kafka settings from properties under application.kafka and builds a consumer property map
 * from them. The group id placed in that map comes from getGroupId, which joins consumerGroupId
 * with the host name, so each host running the program forms its own consumer group.
 * getConsumerPropertiesMap builds a new map on every call, so a caller can change its copy without
 * affecting other callers.
 */
package com.lantetro.simulator.kafka.producer.config;

import com.its.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.LongDeserializer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <PRE>
 * 1. Comment : kafka configurations.
 * </PRE>
 */
@Component
@Data
@EqualsAndHashCode
@ConfigurationProperties(prefix = "application.kafka")
public class KafkaConfig {
    /** Kafka config Logger */
    private static final Logger log = LoggerFactory.getLogger(KafkaConfig.class);

    private String bootstrapServers;
    private String groupId = "evps-kafka-producer";
    private String pingTopic = "ping-topic";
    private String consumerGroupId = "evps-comm-server";
    private String consumerAckConfig = "1";

    private boolean multiConnect = false;
    private boolean enableNode = false;
    private String nodeServers = "";
    public List<Map<String,String>> props = new ArrayList<Map<String,String>>();

    /**
     * KafkaConfig initialization
     */
    @PostConstruct
    private void init(){
        log.info("{}", this);
    }

    /**
     * Example: with the default consumerGroupId on a host named node1, this returns
     * evps-comm-server-node1. Lombok does not generate a getter for groupId because this method
     * already exists.
     */
    public String getGroupId() { return this.consumerGroupId + "-" + NetUtils.getHostName();}

    public Map<String, Object> getConsumerPropertiesMap() {
        Map<String, Object> properties = new HashMap<>();
        // bootstrapServers has no default and is passed through exactly as bound.
        properties.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, this.bootstrapServers);
        properties.put(ConsumerConfig.GROUP_ID_CONFIG, this.getGroupId());
        properties.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "true");
        properties.put(ConsumerConfig.AUTO_COMMIT_INTERVAL_MS_CONFIG, 1);
        properties.put(ConsumerConfig.SESSION_TIMEOUT_MS_CONFIG, "10000");
        // A group with no committed offset starts at the newest records, and each poll returns at
        // most one record.
        properties.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "latest");
        properties.put(ConsumerConfig.MAX_POLL_INTERVAL_MS_CONFIG, "100");
        properties.put(ConsumerConfig.CHECK_CRCS_CONFIG, false);
        properties.put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, 1);
        // Records are read with String keys and Long values.
        properties.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        properties.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, LongDeserializer.class);

        return properties;
    }
}
