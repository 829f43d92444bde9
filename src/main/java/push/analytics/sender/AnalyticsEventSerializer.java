/*
 * Turns analytics events into bytes and back with standard Java object serialization, so a queue
 * of raw byte records can store them. serialize accepts any object but casts it to the event type,
 * and deserialize casts what it reads back in the same way.
 */
package push.analytics.sender;

import androidx.annotation.NonNull;

import com.cynovio.android.push.analytics.AnalyticsEvent;
import com.cynovio.android.push.analytics.util.ObjectQueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Implementation of {@link ObjectQueue.Converter} that handle serialization and deserialization of
 * {@link AnalyticsEvent} instances.
 */
public class AnalyticsEventSerializer implements ObjectQueue.Converter<Object> {

    @Override
    public byte[] serialize(@NonNull Object object) throws IOException {
        // Any object that is not an event fails here with ClassCastException before anything is
        // written.
        return serializeEvent((AnalyticsEvent) object);
    }

    public byte[] serializeEvent(@NonNull AnalyticsEvent event) throws IOException {
        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutput = new ObjectOutputStream(bytesOutputStream);

        objectOutput.writeObject(event);
        return bytesOutputStream.toByteArray();
    }

    @Override
    public AnalyticsEvent deserialize(@NonNull byte[] bytes) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bytesInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInput = new ObjectInputStream(bytesInputStream);
        return (AnalyticsEvent) objectInput.readObject();
    }
}
