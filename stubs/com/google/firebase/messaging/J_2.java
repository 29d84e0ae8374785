// Stand-in for the messaging SDK's encoder: writes an Envelope as protocol-buffer bytes.
package com.google.firebase.messaging;

import message.Envelope;

public final class J_2 {
    // Field number 1 with wire type 2 (length-delimited).
    private static final byte PAYLOAD_TAG = (1 << 3) | 2;

    /**
     * Field 1 is the payload, left out when there is none. Payload has no fields, so it is
     * written as an empty message: the tag followed by length 0.
     */
    public static byte[] a(Envelope envelope) {
        if (envelope.getPayload() == null) {
            return new byte[0];
        }
        return new byte[] {PAYLOAD_TAG, 0};
    }
}
