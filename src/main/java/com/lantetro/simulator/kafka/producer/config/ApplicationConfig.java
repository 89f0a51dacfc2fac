/*
 * Holds application-wide settings bound from properties under the application prefix, keeping the
 * field defaults when a key is absent, and logs once after binding. It also excludes DataSource
 * auto-configuration, so the application starts without a database.
 */
package com.lantetro.simulator.kafka.producer.config;

import javax.annotation.PostConstruct;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * <PRE>
 * 1. Comment : application configurations.
 * </PRE>
 */
@Component
@Getter
@Setter
@ToString
@EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
@ConfigurationProperties(prefix = "application")
public class ApplicationConfig {
    /** Application config Logger */
    private static final Logger log = LoggerFactory.getLogger(ApplicationConfig.class);

    /**
     * Relaxed binding maps keys such as application.process-id and application.region-id onto
     * these fields.
     */
    private String processId = "evps-kafka-producer";
    private String regionId = "183";

    /**
     * ApplicationConfig initialization
     */
    @PostConstruct
    private void init(){
        log.info("[{}] -------------------------", this.getClass().getSimpleName());
        log.info("{}", super.toString());
    }
}
