package com.alvilin.bpd.runtime.engine;

import java.io.Serializable;

/**
 * A token of a running process instance.
 */
public class BPDToken implements Serializable {
}
