package com.example.uid_lib.model;

/**
 * Base class for incoming response payloads.
 */
public class BaseResponse {
}
