package com.brivania.core.model;

/** Base of the modules' response code holders. */
public class FYResponse {
}
