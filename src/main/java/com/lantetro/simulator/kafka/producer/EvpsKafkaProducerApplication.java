/*
 * Starts the Spring Boot simulator, writes its process id to a file, and once the context is ready
 * logs a startup banner and hands control to EvpsKafkaProducerManagerService.run(). The class is
 * itself a bean, so Spring calls afterPropertiesSet while building the context, run after startup
 * completes, onApplicationEvent when the context closes, and destroy while singletons are torn
 * down, each leaving a log line for that phase.
 */
package com.lantetro.simulator.kafka.producer;

import com.lantetro.simulator.kafka.producer.service.EvpsKafkaProducerManagerService;
import com.its.common.spring.SpringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.boot.Banner;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Scanning also covers com.its.common.spring, which puts SpringUtils in the context so run can
 * look up the manager service through it.
 */
@SpringBootApplication
@EnableTransactionManagement
@ComponentScan(basePackages = {
        "com.its.common.spring",
        "com.lantetro.simulator.kafka.producer"
})
public class EvpsKafkaProducerApplication implements CommandLineRunner, ApplicationListener<ContextClosedEvent>, InitializingBean, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(EvpsKafkaProducerApplication.class);

    private static final String APPLICATION_NAME = "evps-kafka-producer";

    public static void main(String[] args) {

        // The PID file path is relative to the working directory, so a writable conf directory
        // must exist where the process is started.
        SpringApplication application = new SpringApplicationBuilder()
                .sources(EvpsKafkaProducerApplication.class)
                .listeners(new ApplicationPidFileWriter("./conf/" + APPLICATION_NAME + ".pid"))
                .build();
        application.setBannerMode(Banner.Mode.OFF);
        application.run(args);
    }

    // Spring Boot calls this after the context is refreshed, which the SpringUtils lookup needs;
    // the startup thread stays here until the manager service's run returns.
    public void run(String... args) throws Exception {

        // A new formatter is made per call because SimpleDateFormat holds mutable state and is not
        // thread-safe.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("");
        log.info("");
        log.info("************************************************************************************");
        log.info("**                                                                                **");
        log.info("**                            UTIC Signal System                                  **");
        log.info("**    UTIC Emergency Vehicle Preemption System Kafka Producer Simulator Program.  **");
        log.info("**                                                                                **");
        log.info("**                                                                   [ver.1.0]    **");
        log.info("** startup: {}", sdfDate.format(new Date()));
        log.info("************************************************************************************");
        EvpsKafkaProducerManagerService evpsKafkaProducerManagerService = SpringUtils.getBean(EvpsKafkaProducerManagerService.class);
        evpsKafkaProducerManagerService.run();
    }

    @Override
    public void onApplicationEvent(ContextClosedEvent contextClosedEvent) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.error("************************************************************************************");
        // Logs both the current wall-clock time and the event's own timestamp in epoch
        // milliseconds; error level keeps these lines visible under strict log thresholds.
        log.error("**    Application Terminated: {}, {}, {}", sdfDate.format(new Date()), contextClosedEvent.getTimestamp(), contextClosedEvent);
        log.error("************************************************************************************");
    }

    @Override
    public void destroy() throws Exception {
        log.error("Application destroy.");
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        log.info("Application afterPropertiesSet.");
    }
}
