/*
 * A Parcelable result that holds a string list and a message. getStatus reports success when the
 * message is non-null and canceled otherwise, and CREATOR is the Parcelable factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class StringListResult extends AbstractSafeParcelable implements Result {
  public static final Parcelable.Creator<StringListResult> CREATOR = new StringListResultCreator();

  public final List<String> items;

  public final String message;

  @Override
  public final Status getStatus() {
    return this.message != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Field ids 1 and 2 define the parcel layout; passing false writes nothing for a null value
    // instead of a null marker.
    SafeParcelWriter.writeStringList(parcel, 1, this.items, false);
    SafeParcelWriter.writeString(parcel, 2, this.message, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public StringListResult(List<String> items, String message) {
    this.items = items;
    this.message = message;
  }
}
