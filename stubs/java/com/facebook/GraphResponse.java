package com.facebook;

/** Stand-in for the Facebook SDK, which is a sign-in service: see LoginManager. */
public class GraphResponse {
}
