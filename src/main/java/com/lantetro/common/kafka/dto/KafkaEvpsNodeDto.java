/*
 * Node message of a run: the shared service id and collect time plus the intersection's name.
 */
package com.lantetro.common.kafka.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The intersection the vehicle passes.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class KafkaEvpsNodeDto extends KafkaEvpsData {
    private String nodeName;
}
