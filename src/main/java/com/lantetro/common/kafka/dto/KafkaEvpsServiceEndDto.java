package com.lantetro.common.kafka.dto;

import lombok.ToString;

/**
 * Service end.
 */
@ToString(callSuper = true)
public class KafkaEvpsServiceEndDto extends KafkaEvpsData {
}
