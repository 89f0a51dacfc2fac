/*
 * Builds in memory the messages of one simulated run: a service start, a node message, one signal
 * and one event per step, and a service end. All of them carry one random UUID service id. The
 * constructor takes the region, node name, vehicle and step count. Calling
 * makeEvpsKafkaSimulatorData fills the fields, and the getters then expose them in send order. No
 * message here gets a collect time, so clctDt stays null unless a caller sets it.
 */
package com.lantetro.simulator.kafka.producer.service;

import com.lantetro.common.kafka.dto.KafkaEvpsEventDto;
import com.lantetro.common.kafka.dto.KafkaEvpsNodeDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceEndDto;
import com.lantetro.common.kafka.dto.KafkaEvpsSignalDto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Generates the messages of one simulated service run, all under one new service id.
 */
@RequiredArgsConstructor
public class EvpsKafkaSimGen {
    private final String regionId;
    private final String nodeName;
    private final String vehicleNo;
    /**
     * With a step count of 2 each list gets seqNo 1 and 2; with zero or less the loop never runs
     * and both lists stay empty.
     */
    private final int stepCount;

    @Getter
    private KafkaEvpsServiceDto serviceStartDto;
    @Getter
    private KafkaEvpsNodeDto evpsNodeDto;
    @Getter
    private final List<KafkaEvpsSignalDto> listSignalDto = new ArrayList<>();
    @Getter
    private final List<KafkaEvpsEventDto> listEventDto = new ArrayList<>();
    @Getter
    private KafkaEvpsServiceEndDto serviceEndDto;

    /**
     * A second call replaces the start, node and end messages but appends to the two final lists,
     * so they would then hold steps under two service ids.
     */
    public void makeEvpsKafkaSimulatorData() {
        // Each call draws a fresh id, and every message built below reuses it.
        String serviceId = UUID.randomUUID().toString();

        serviceStartDto = new KafkaEvpsServiceDto();
        serviceStartDto.setServiceId(serviceId);
        serviceStartDto.setRegionId(regionId);
        serviceStartDto.setNodeName(nodeName);
        serviceStartDto.setVehicleNo(vehicleNo);

        evpsNodeDto = new KafkaEvpsNodeDto();
        evpsNodeDto.setServiceId(serviceId);
        evpsNodeDto.setNodeName(nodeName);

        // One signal and one event per step, numbered from 1.
        for (int seqNo = 1; seqNo <= stepCount; seqNo++) {
            KafkaEvpsSignalDto signalDto = new KafkaEvpsSignalDto();
            signalDto.setServiceId(serviceId);
            signalDto.setSeqNo(seqNo);
            listSignalDto.add(signalDto);

            KafkaEvpsEventDto eventDto = new KafkaEvpsEventDto();
            eventDto.setServiceId(serviceId);
            eventDto.setSeqNo(seqNo);
            listEventDto.add(eventDto);
        }

        serviceEndDto = new KafkaEvpsServiceEndDto();
        serviceEndDto.setServiceId(serviceId);
    }
}
