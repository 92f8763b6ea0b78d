package com.alvilin.client.persistence.common.versioning;

import java.io.Serializable;

/**
 * The snapshot of the process library that a call works in.
 */
public class VersioningContext implements Serializable {
}
