package com.lantetro.common.kafka.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Service start: the region, the intersection and the vehicle of the run.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class KafkaEvpsServiceDto extends KafkaEvpsData {
    private String regionId;
    private String nodeName;
    private String vehicleNo;
}
