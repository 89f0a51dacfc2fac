package com.lantetro.common.kafka.dto;

import lombok.Data;

/**
 * Common part of every EVPS Kafka message: the service it belongs to and its collect time.
 */
@Data
public class KafkaEvpsData {
    private String serviceId;
    private String clctDt;
}
