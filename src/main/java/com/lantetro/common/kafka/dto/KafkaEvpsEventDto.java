package com.lantetro.common.kafka.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Vehicle event at one step of the run.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class KafkaEvpsEventDto extends KafkaEvpsData {
    private int seqNo;
}
