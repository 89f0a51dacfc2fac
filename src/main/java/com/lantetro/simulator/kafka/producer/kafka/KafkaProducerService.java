/*
 * Publishes the simulator's EVPS messages to Kafka through one JSON KafkaTemplate, which is
 * created after construction from the injected KafkaConfig. Each public send method handles one
 * message type. All of them write to the same topic and use a fixed type tag as the record key. A
 * send made before init has run is dropped without error by the null check, and shutdown calls
 * destroy on the template.
 */
package com.lantetro.simulator.kafka.producer.kafka;

import com.lantetro.common.kafka.dto.KafkaEvpsData;
import com.lantetro.common.kafka.dto.KafkaEvpsEventDto;
import com.lantetro.common.kafka.dto.KafkaEvpsNodeDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceDto;
import com.lantetro.common.kafka.dto.KafkaEvpsServiceEndDto;
import com.lantetro.common.kafka.dto.KafkaEvpsSignalDto;
import com.lantetro.simulator.kafka.producer.config.KafkaConfig;

import javax.annotation.PostConstruct;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class KafkaProducerService {
    private final KafkaConfig config;

    @PostConstruct
    void init() {
        // Runs once after injection, so config values are available; config.props supplies the
        // override maps applied on top of the factory defaults.
        uticEvpsProducer = KafkaProducerFactory.createJsonTemplate(config.getBootstrapServers(), config.props);
        log.info("[{}] ------------------", this.getClass().getSimpleName());
        log.info("[{}]   serviceProducer: {}", this.getClass().getSimpleName(), uticEvpsProducer);
    }

    /**
     * One topic carries every message type, so consumers tell the types apart by the record key,
     * not by topic.
     */
    private final String topicName = "utic-evps-sim";
    /**
     * Null until init runs, and each send method returns without sending while it is null.
     */
    private KafkaTemplate<String, KafkaEvpsData> uticEvpsProducer;

    /******************************************************************************
     * Service Msg
     ******************************************************************************/
    public void sendEvpsServiceTopic(KafkaEvpsServiceDto data) {
        if (uticEvpsProducer == null) return;
        try {
            // The key is the type tag, not the service id, so with Kafka's default key-hash
            // partitioning every service message goes to one partition. send does not wait for the
            // broker, and acks 0 means no reply is awaited, so the info log marks a hand-off, not
            // a delivery.
            uticEvpsProducer.send(topicName, "evps-service", data);
            log.info("sendEvpsServiceTopic: {}, Key: {}, Data: {}", "evps-service", data.getServiceId(), data);
        } catch (Exception e) {
            // Only errors thrown while handing the record over land here. They are logged with the
            // service id and swallowed, so the caller never sees a failed send.
            log.error("sendEvpsServiceTopic: {}, {}: {}", "evps-service", data.getServiceId(), e.toString());
        }
    }

    /******************************************************************************
     * Service End Msg
     ******************************************************************************/
    public void sendEvpsServiceEndTopic(KafkaEvpsServiceEndDto data) {
        if (uticEvpsProducer == null) return;
        try {
            uticEvpsProducer.send(topicName, "evps-service-end", data);
            log.info("sendEvpsServiceEndTopic: {}, Key: {}, Data: {}", "evps-service-end", data.getServiceId(), data);
        } catch (Exception e) {
            log.error("sendEvpsServiceEndTopic: {}, {}: {}", "evps-service-end", data.getServiceId(), e.toString());
        }
    }

    /******************************************************************************
     * Node Msg
     ******************************************************************************/
    public void sendEvpsNodeTopic(KafkaEvpsNodeDto data) {
        if (uticEvpsProducer == null) return;
        try {
            uticEvpsProducer.send(topicName, "evps-node", data);
            log.info("sendEvpsNodeTopic: {}, Key: {}, Data: {}", "evps-node", data.getServiceId(), data);
        } catch (Exception e) {
            log.error("sendEvpsNodeTopic: {}, {}: {}", "evps-node", data.getServiceId(), e.toString());
        }
    }

    /******************************************************************************
     * Signal Msg
     ******************************************************************************/
    public void sendEvpsSignalTopic(KafkaEvpsSignalDto data) {
        if (uticEvpsProducer == null) return;
        try {
            uticEvpsProducer.send(topicName, "evps-signal", data);
            log.info("sendEvpsSignalTopic: {}, Key: {}, Data: {}", "evps-signal", data.getServiceId(), data);
        } catch (Exception e) {
            log.error("sendEvpsSignalTopic: {}, {}: {}", "evps-signal", data.getServiceId(), e.toString());
        }
    }

    /******************************************************************************
     * Event Data
     ******************************************************************************/
    public void sendEvpsEventTopic(KafkaEvpsEventDto data) {
        if (uticEvpsProducer == null) return;
        try {
            uticEvpsProducer.send(topicName, "evps-event", data);
            log.info("sendEvpsEventTopic: {}, Key: {}, Data: {}", "evps-event", data.getServiceId(), data);
        } catch (Exception e) {
            log.error("sendEvpsEventTopic: {}, {}: {}", "evps-event", data.getServiceId(), e.toString());
        }
    }

    public void shutdown() {
        try {
            // Errors from destroy are logged and swallowed, so the caller's shutdown continues.
            // The field still holds the template afterwards, so the null checks in the send
            // methods do not stop later sends.
            if (uticEvpsProducer != null) uticEvpsProducer.destroy();
        } catch (Exception e) {
            log.error("Failed to shutdown: {}", e.getMessage());
        }
    }

}
