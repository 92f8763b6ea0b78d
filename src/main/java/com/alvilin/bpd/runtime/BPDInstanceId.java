package com.alvilin.bpd.runtime;

import java.io.Serializable;

/**
 * The runtime id of a process instance.
 */
public class BPDInstanceId implements Serializable {
}
