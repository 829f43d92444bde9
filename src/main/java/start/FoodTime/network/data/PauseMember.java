/*
 * Maps the pause-member check reply: an int error code, a message and the SNSType string, each
 * read from its annotated key.
 */
package start.FoodTime.network.data;

import com.google.gson.annotations.SerializedName;

public class PauseMember {

    @SerializedName("error")
    public int error;
    @SerializedName("message")
    public String message;
    @SerializedName("SNSType")
    public String SNSType;
}
