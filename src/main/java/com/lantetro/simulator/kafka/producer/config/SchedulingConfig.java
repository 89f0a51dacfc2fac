/*
 * Supplies the task scheduler Spring uses for scheduled methods: a fixed-size
 * ThreadPoolTaskScheduler whose thread names start with scheduler-. poolCore is bound from
 * application.scheduling.pool-core, and if it is left at zero, init sets it to the constant size.
 */
package com.lantetro.simulator.kafka.producer.config;

import javax.annotation.PostConstruct;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * <PRE>
 * 1. Comment : scheduler.
 * </PRE>
 */
@Configuration
@Data
@EqualsAndHashCode
@ConfigurationProperties(prefix = "application.scheduling")
public class SchedulingConfig implements SchedulingConfigurer {
    /** Scheduling Logger */
    private static final Logger log = LoggerFactory.getLogger(SchedulingConfig.class);

    /**
     * Zero means unset, so init replaces it with scheduleThreadPoolSize and a value of 0 reads
     * back as 10.
     */
    private int poolCore = 0;
    private final int scheduleThreadPoolSize = 10;

    /**
     * SchedulingConfig initialization
     */
    @PostConstruct
    private void init(){
        log.info("[{}] ------------", this.getClass().getSimpleName());

        // scheduler 풀싸이즈가 설정되어있지 않는 경우 기본 값으로 설정
        if(this.poolCore == 0){
            this.poolCore = scheduleThreadPoolSize;
        }
        log.info("[{}] poolCore: {} EA.", this.getClass().getSimpleName(), poolCore);
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
        // The pool size comes from poolCore. initialize() must run before the
        // registrar receives the scheduler so the executor exists when tasks are first scheduled.
        threadPoolTaskScheduler.setPoolSize(poolCore);
        threadPoolTaskScheduler.setThreadNamePrefix("scheduler-");
        threadPoolTaskScheduler.initialize();
        scheduledTaskRegistrar.setTaskScheduler(threadPoolTaskScheduler);
    }
}
