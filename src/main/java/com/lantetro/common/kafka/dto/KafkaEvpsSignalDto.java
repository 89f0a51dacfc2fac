package com.lantetro.common.kafka.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Signal state at one step of the run.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class KafkaEvpsSignalDto extends KafkaEvpsData {
    private int seqNo;
}
