package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result (no messaging server is reached here, so none is
 * ever made).
 */
public interface InstanceIdResult {
}
