/*
 * Holds one Payload, set through a Builder whose payload starts as null. encode hands the whole
 * envelope to J_2.a to get its byte form.
 */
package message;

import com.google.firebase.messaging.J_2;

public final class Envelope {

  private static final Envelope EMPTY = Envelope.newBuilder().build();

  private final Payload payload;

  Envelope(Payload payload) {
    this.payload = payload;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public Payload  getPayload()  {
    return payload;
  }

  public byte[] encode() {
    return J_2.a(this);
  }

  public static final class Builder {

    Builder() {
    }

    private Payload       payload  = null;

    public Envelope build() {
      return new Envelope(payload);
    }

    public Builder setPayload(Payload payload) {
      this.payload = payload;
      return this;
    }
  }

}
