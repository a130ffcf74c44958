/*
 * A read-only bean for one push-notification-topic entry of the station XML. It has no setters,
 * and any of the three elements may be absent, which leaves its getter returning null. The root is
 * not strict, so unknown child elements are skipped.
 */
package com.calravel.pma.common.rbm.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * A push topic that a station offers to its listeners.
 */
@Root(name = "push-notification-topic", strict = false)
public class PushNotificationTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "topic", required = false)
    private String topic;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "description", required = false)
    private String description;

    public String getTopic() { return topic; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
