/*
 * Runs one simulated EVPS service from start to finish and publishes each stage to Kafka in order.
 * The order is service start, then node, then a signal and an event for each step, then service
 * end. EvpsKafkaSimGen builds the messages, and each one is stamped with the collection time just
 * before its send. A running flag turns away calls that arrive while a run is under way.
 */
package com.lantetro.simulator.kafka.producer.service;

import com.lantetro.common.kafka.dto.KafkaEvpsEventDto;
import com.lantetro.common.kafka.dto.KafkaEvpsNodeDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceEndDto;
import com.lantetro.common.kafka.dto.KafkaEvpsSignalDto;
import com.lantetro.common.utils.EvpsUtils;
import com.lantetro.simulator.kafka.producer.config.ApplicationConfig;
import com.lantetro.simulator.kafka.producer.kafka.KafkaProducerService;
import com.its.common.utils.Elapsed;
import com.its.common.utils.TimeUtils;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class EvpsKafkaProducerManagerService {

    private final ApplicationConfig config;
    private final KafkaProducerService kafkaProducerService;
    /**
     * True only while run is between its entry check and its finally block.
     */
    private boolean isRunning = false;


    @PostConstruct
    private void init() {
        isRunning = false;
    }

    public void run() {
        if (isRunning) {
            log.warn("EvpsKafkaProducerManagerService: Already running....................");
            return;
        }
        // Reset in finally, so an exception during a run does not skip every later run.
        isRunning = true;

        try {
            Elapsed elapsed = new Elapsed();
            // The final argument is the number of steps, each with one signal and one event.
            EvpsKafkaSimGen simGenData = new EvpsKafkaSimGen(config.getRegionId(), "대종로 사거리", "74무5035", 2);
            simGenData.makeEvpsKafkaSimulatorData();

            // EvpsService
            KafkaEvpsServiceDto serviceDto = simGenData.getServiceStartDto();
            // clctDt is set at send time, not at generation, so the timestamps follow the
            // one-second pacing of the loop below.
            serviceDto.setClctDt(EvpsUtils.getClctDt());
            kafkaProducerService.sendEvpsServiceTopic(serviceDto);

            // EvpsNode
            KafkaEvpsNodeDto nodeDto = simGenData.getEvpsNodeDto();
            nodeDto.setClctDt(EvpsUtils.getClctDt());
            kafkaProducerService.sendEvpsNodeTopic(nodeDto);

            // EvpsSignal & EvpsEvent
            for ( int ii = 0 ; ii < simGenData.getListSignalDto().size() ; ii++ ) {
                // Sleeps one second before each signal/event pair. With 2 steps, a run lasts about
                // 2 seconds plus send time, well inside the 10-minute schedule.
                TimeUtils.sleep(1000);

                KafkaEvpsSignalDto signalDto = simGenData.getListSignalDto().get(ii);
                signalDto.setClctDt(EvpsUtils.getClctDt());
                kafkaProducerService.sendEvpsSignalTopic(signalDto);

                // EvpsEvent
                KafkaEvpsEventDto eventDto = simGenData.getListEventDto().get(ii);
                eventDto.setClctDt(EvpsUtils.getClctDt());
                kafkaProducerService.sendEvpsEventTopic(eventDto);
            }

            // EvpsServiceEnd
            KafkaEvpsServiceEndDto endDto = simGenData.getServiceEndDto();
            endDto.setClctDt(EvpsUtils.getClctDt());
            kafkaProducerService.sendEvpsServiceEndTopic(endDto);

            log.info("EvpsKafkaProducerManagerService: Run completed. {}", elapsed.elapsedTimeStr());
        } finally {
            isRunning = false;
        }
    }
}
