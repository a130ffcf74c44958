/*
 * Holds one stream entry that Simple XML reads from a stream element, ignoring unknown child
 * elements. Every field is optional, so a missing id or bitrate reads as 0 and a missing url,
 * codec or name as null. The class offers getters only.
 */
package com.calravel.pma.common.rbm.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.io.Serializable;

/**
 * One live stream of a station.
 */
@Root(name = "stream", strict = false)
public class Stream implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "id", required = false)
    private int id;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "bitrate", required = false)
    private int bitrate;

    @Element(name = "codec", required = false)
    private Codec codec;

    @Element(name = "friendly-name", required = false)
    private String friendlyName;

    public int getId() { return id; }
    public String getUrl() { return url; }
    public int getBitrate() { return bitrate; }
    public Codec getCodec() { return codec; }
    public String getFriendlyName() { return friendlyName; }
}
