// Stand-in for FirebaseMLException of Firebase ML (not on Maven Central): the error the text
// recognizer stand-in fails its Task with.
package com.google.firebase.ml.common;

public class FirebaseMLException extends Exception {

    public FirebaseMLException(String message) {
        super(message);
    }
}
