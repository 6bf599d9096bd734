/*
 * Tests LongRunningService. Starting it sends commitKeepAlive with the device id, and the server
 * stores a keepalive row for the signed-in user. It schedules one alarm to AlarmReceiver that
 * repeats daily at 00:05 in GMT+8. A second start adds no alarm, and destroying the service
 * cancels it.
 */
package net.telvonix.mdzhaj.service;

import android.app.AlarmManager;
import android.content.Context;

import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.receiver.AlarmReceiver;
import net.telvonix.mdzhaj.util.DeviceUUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LongRunningServiceTest extends ServerTestCase {

    @Test
    public void reportsTheDeviceOnlineAndSchedulesTheDailyLogUpload() throws Exception {
        // Creates the service and delivers one start with flags 0 and start id 1; the controller
        // is kept for the second start and destroy.
        ServiceController<LongRunningService> service = Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
        await(() -> !server.getStore().table("keepalive").isEmpty());
        assertEquals(DeviceUUID.getExactDeviceId(context), server.getRequests("commitKeepAlive").get(0).param("deviceid"));
        assertEquals("zhangsan", server.getStore().table("keepalive").get(0).getString("userid"));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent keeps the intent it wraps, so its component shows the alarm
        // reaches AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger time is read in GMT+8, so hour 0 and minute 5 are checked in that zone
        // whatever the JVM default is.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));

        // a second start schedules nothing twice; stopping cancels the alarm
        service.startCommand(0, 2);
        // Still exactly one alarm after start id 2, so the second start does not schedule it
        // again.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        service.destroy();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
