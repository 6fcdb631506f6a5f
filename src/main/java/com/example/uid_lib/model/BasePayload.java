package com.example.uid_lib.model;

/**
 * Base class for outgoing request payloads.
 */
public class BasePayload {

}
