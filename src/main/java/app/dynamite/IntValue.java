/*
 * Wraps one int whose behavior is chosen by kind, letting one class act as a module-version
 * source, value provider and consumer. Local version is the stored value, remote version is always
 * 0, and accept hands the value to an IntReceiver for kinds 3 to 6 or otherwise sends it through a
 * RemoteIntReceiverProxy.
 */
package app.dynamite;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.internal.ads.ObjectConsumer;
import com.google.android.gms.internal.ads.RemoteIntReceiverProxy;

import app.inject.ValueProvider;
import events.IntReceiver;

public final class IntValue implements ModuleVersions, ValueProvider, ObjectConsumer {
   // Selects how the shared methods treat the value.
   public final int kind;
   /**
    * Not final, so it can change after construction; every method reads the current value.
    */
   public int value;

   @Override
   public final Object get() {
      // Both branches return the value boxed as an Integer, so kind makes no difference here.
      switch (this.kind) {
         case 10:
            return this.value;
         default:
            return this.value;
      }
   }

   // Kind 1 maps the value to a code; every other kind returns it unchanged.
   public final int getCode() {
      switch (this.kind) {
         case 1:
            int code;
            mapping:
            switch (this.value) {
               case 2:
                  code = 10;
                  break;
               case 5:
                  code = 11;
                  break;
               case 29:
                  code = 12;
                  break;
               case 42:
                  code = 16;
                  break;
               default:
                  switch (this.value) {
                     case 22:
                        code = 1073741824;
                        break mapping;
                     case 23:
                        code = 15;
                        break mapping;
                     default:
                        code = 0;
                  }
            }

            return code;
         default:
            return this.value;
      }
   }

   @Override
   public final int getLocalVersion(Context context, String moduleName) {
      return this.value;
   }

   @Override
   public final int getRemoteVersion(Context context, String moduleName, boolean flag) {
      return 0;
   }

   @Override
   public final void accept(Object target) {
      switch (this.kind) {
         case 3:
            ((IntReceiver)target).receive(this.value);
            break;
         case 4:
            ((IntReceiver)target).receive(this.value);
            break;
         case 5:
            ((IntReceiver)target).receive(this.value);
            break;
         case 6:
            ((IntReceiver)target).receive(this.value);
            break;
         // Any kind other than 3 to 6 lands here, so target must then be a RemoteIntReceiverProxy or the cast throws.
         default:
            RemoteIntReceiverProxy proxy = (RemoteIntReceiverProxy)target;
            Parcel data = proxy.newRequest();
            data.writeInt(this.value);
            // The value is the only argument this code writes; the request goes out under code 7.
            proxy.send(data, 7);
      }

   }

   public IntValue(IntValue other) {
      // Only the value is copied; kind is reset to 9, so a kind-1 source loses its code mapping.
      this.kind = 9;
      this.value = other.value;
   }

   public IntValue(int value) {
      this.kind = 12;
      this.value = value;
   }

   public IntValue(int value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   public IntValue(int value, int alternateValue, int kind) {
      this.kind = kind;
      // Kind 1 keeps the second number: IntValue(5, 7, 1) stores 7, while IntValue(5, 7, 2) stores
      // 5.
      switch (kind) {
         case 1:
            this.value = alternateValue;
            break;
         default:
            this.value = value;
      }

   }

   public IntValue() {
      this.kind = 8;
      this.value = 2;
   }
}
