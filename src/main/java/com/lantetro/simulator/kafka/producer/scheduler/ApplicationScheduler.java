/*
 * Triggers one simulated EVPS run on a cron schedule by calling the manager service, and logs when
 * the bean is destroyed. Any exception from a run is caught and logged by message only, without a
 * stack trace.
 */
package com.lantetro.simulator.kafka.producer.scheduler;

import com.lantetro.simulator.kafka.producer.service.EvpsKafkaProducerManagerService;

import javax.annotation.PreDestroy;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Slf4j
@EnableScheduling
@Component
@RequiredArgsConstructor
public class ApplicationScheduler {
    private final EvpsKafkaProducerManagerService evpsKafkaProducerManagerService;


    @PreDestroy
    public void onShutDown() {
        // Only logs; no producer cleanup happens here.
        log.info("ApplicationScheduler.onShutDown: Shutting down...");
    }

    //--------------------------------------------------------------------------------------------------------------
    // evpsKafkaProducerManagerService Data 1time per 10 minutes
    //--------------------------------------------------------------------------------------------------------------
    @Async
    @Scheduled(cron = "10 0/10 * * * *")    // every 10 minutes, at second 10
    public void sendEvpsKafkaSimulatorData() {
        try {
            // If the previous run has not finished when the next tick fires, the manager's own
            // running flag turns the new run away.
            evpsKafkaProducerManagerService.run();
        } catch (Exception e) {
            log.error("ApplicationScheduler.sendEvpsKafkaSimulatorData: Exception {}", e.getMessage());
        }
    }

}
