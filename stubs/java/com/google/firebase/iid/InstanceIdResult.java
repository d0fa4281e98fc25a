// Stands in for InstanceIdResult of Firebase Instance ID (com.google.firebase:firebase-iid),
// which no registry serves. A small replacement written for this project, not the original
// library.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
