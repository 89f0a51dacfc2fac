/*
 * Checks that a run which fails part-way does not block the next run. The mocked producer throws
 * on the first node send and succeeds after that. The first run passes the exception on, and the
 * second run goes through.
 */
package com.lantetro.simulator.kafka.producer.service;

import com.lantetro.simulator.kafka.producer.config.ApplicationConfig;
import com.lantetro.simulator.kafka.producer.kafka.KafkaProducerService;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

class EvpsKafkaProducerManagerServiceTest {

    @Test
    void runAfterFailedRunSendsAgain() {
        KafkaProducerService producer = mock(KafkaProducerService.class);
        // Stubbing is consecutive: the first node send throws, every later one does nothing.
        doThrow(new IllegalStateException("node")).doNothing().when(producer).sendEvpsNodeTopic(any());
        EvpsKafkaProducerManagerService service = new EvpsKafkaProducerManagerService(new ApplicationConfig(), producer);

        assertThrows(IllegalStateException.class, service::run);
        service.run();

        // Both runs send the service start, but only the second sends the end, because the first
        // stopped at the node send.
        verify(producer, times(2)).sendEvpsServiceTopic(any());
        verify(producer).sendEvpsServiceEndTopic(any());
    }
}
