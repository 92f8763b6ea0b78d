package com.alvilin.server.ejb.externalclient;

import java.io.Serializable;

/**
 * Describes the client program that makes a call.
 */
public class ClientInfo implements Serializable {
}
