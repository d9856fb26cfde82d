/*
 * Drives the staged upload of a finished race over the socket, with one status number for where it
 * stands. submit(0) sends the final time, and the server's p$race_phase events, forwarded by
 * WeeklyRace.initListener, call submit with later stages. Stage 1 sends the next length-prefixed
 * chunk of the local tracker file, 2 sends the timeline list and 3 sends a bare message. tick
 * restarts a status-0 submission that has gone unanswered for 15 seconds.
 */
package com.pelbebex.client.info.race;

import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.socket.SocketStatus;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.Files;

public class WeeklyRaceResult {
    /**
     * Reset on each submit(0); tick measures the 15-second timeout from this value.
     */
    private long submitStartTime = System.currentTimeMillis();
    /**
     * Stays -1 until the first submit call; isDone treats 4 and above as finished.
     */
    private int submitStatus = -1;

    private final WeeklyRace race;
    private final long finalTime;
    private DataInputStream inputStream;

    public WeeklyRaceResult(WeeklyRace race, long finalTime) {
        this.race = race;
        this.finalTime = finalTime;
    }

    //0: Submitting, 1-3: Uploading, 4: Submitted
    //5: Submitted without replay, 6: Invalid

    private void createInputStream() throws IOException {
        this.inputStream = new DataInputStream(Files.newInputStream(race.getReplay().getPersonalPlayerTracker().getLocalFile().toPath()));
    }

    public DataInputStream getInputStream() {
        return this.inputStream;
    }

    public int getSubmitStatus() {
        return this.submitStatus;
    }

    public boolean isDone() {
        return getSubmitStatus() >= 4;
    }

    public String getStatusKey() {
        switch (this.submitStatus) {
            case 1: case 2: case 3: return "projectelo.weeklyrace.uploading";
            case 4: return "projectelo.weeklyrace.submitted";
            case 5: return "projectelo.weeklyrace.submitted_without_replay";
            case 6: return "projectelo.weeklyrace.invalid";
            default: return "projectelo.weeklyrace.submitting";
        }
    }

    /**
     * Blocks the calling thread: closes the socket, polls every 15 ms until it reports
     * DISCONNECTED, reconnects, polls until it stops loading, then resends status 0, which also
     * restarts the window. Example: submitted at t=0 with no reply, the first tick after t=15000
     * retries.
     */
    public void tick() {
        if (this.submitStatus == 0 && System.currentTimeMillis() - this.submitStartTime > 15000) {
            SocketInstance.getInstance().close();
            try {
                while (SocketInstance.getInstance().getStatus() != SocketStatus.DISCONNECTED) {
                    Thread.sleep(15);
                }
            } catch (InterruptedException ignored) { }
            SocketInstance.getInstance().connect();
            try {
                while (SocketInstance.getInstance().getStatus().isLoading()) {
                    Thread.sleep(15);
                }
            } catch (InterruptedException ignored) { }
            submit(0);
        }
    }

    public void submit(int submitStatus) {
        if (submitStatus == 0) {
            this.submitStartTime = System.currentTimeMillis();
            SocketInstance.getInstance().emit("p$race_end", this.race.getID(), this.finalTime, submitStatus);
        }

        if (submitStatus == 1) {
            try {
                // The file is opened only on the first status-1 call after status 0; later
                // status-1 calls keep reading the same stream, one chunk each.
                if (this.submitStatus == 0) {
                    if (getInputStream() != null) getInputStream().close();
                    createInputStream();
                }
                byte[] buf = null;
                try {
                    // Each chunk is an int length followed by that many bytes. buf stays null when
                    // nothing is available; an EOFException is ignored without clearing buf, while
                    // any other IOException sets it back to null.
                    if (getInputStream().available() > 0) {
                        int size = getInputStream().readInt();
                        buf = new byte[size];
                        getInputStream().readFully(buf);
                    }
                } catch (EOFException ignored) {
                } catch (IOException e) {
                    e.printStackTrace();
                    buf = null;
                }
                SocketInstance.getInstance().emit("p$race_end", this.race.getID(), this.finalTime, submitStatus, buf);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (submitStatus == 2) {
            try {
                // Closes the replay stream, then sends the timelines as one type:time line each,
                // with the trailing newline removed.
                if (getInputStream() != null) getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (RaceTimeline currentTimeline : this.race.getCurrentTimelines()) {
                stringBuilder.append(currentTimeline.toString()).append("\n");
            }
            SocketInstance.getInstance().emit("p$race_end", this.race.getID(), this.finalTime, submitStatus, stringBuilder.substring(0, stringBuilder.length()-1));
        }

        if (submitStatus == 3) {
            SocketInstance.getInstance().emit("p$race_end", this.race.getID(), this.finalTime, submitStatus);
        }


        // Stored only after the emit, so the status-1 branch above still sees the previous status
        // when deciding whether to reopen the file.
        this.submitStatus = submitStatus;
    }

}
