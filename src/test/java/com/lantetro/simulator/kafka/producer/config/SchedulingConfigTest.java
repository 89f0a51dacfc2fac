/*
 * Starts SchedulingConfig in a minimal context with configuration-properties binding, has it
 * configure a fresh task registrar, and reads the core size of the scheduler it installs. That
 * size follows application.scheduling.pool-core and is 10 when the property is absent.
 */
package com.lantetro.simulator.kafka.producer.config;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SchedulingConfigTest {
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(SchedulingConfig.class);

    @Test
    void schedulerPoolSizeFollowsPoolCoreOrDefaultsToTen() {
        runner.withPropertyValues("application.scheduling.pool-core=3").run(context -> assertEquals(3, poolSize(context)));
        runner.run(context -> assertEquals(10, poolSize(context)));
    }

    private int poolSize(ApplicationContext context) {
        ScheduledTaskRegistrar registrar = new ScheduledTaskRegistrar();
        context.getBean(SchedulingConfig.class).configureTasks(registrar);
        ThreadPoolTaskScheduler scheduler = (ThreadPoolTaskScheduler) registrar.getScheduler();
        // The scheduler is shut down at once so its threads don't outlive the test, and its core
        // size can still be read afterwards.
        scheduler.shutdown();
        return scheduler.getScheduledThreadPoolExecutor().getCorePoolSize();
    }
}
