/*
 * Collects a call stream's round-trip, buffer-jitter and packet counters, with one setter per
 * field and no getters. toString is the only way the figures are read back, as a single line.
 */
package org.welrivel.api;

/** Media statistics of a call stream (ISipService.readCallMediaQuality). */
public class AbtoPhoneMediaQuality {
    /**
     * Every field starts at 0, so a counter that is never set prints 0. Units are whatever the
     * setter's caller supplies.
     */
    private long minRtt, maxRtt, avgRtt, rxPackets, txPackets, rxLostPackets, txLostPackets;
    private int minBufferJitter, maxBufferJitter, avgBufferJitter, devBufferJitter, burstJitter, avgBurstJitter;

    public void setMinRtt(long v) {
        minRtt = v;
    }

    public void setMaxRtt(long v) {
        maxRtt = v;
    }

    public void setAvgRtt(long v) {
        avgRtt = v;
    }

    public void setMinBufferJitter(int v) {
        minBufferJitter = v;
    }

    public void setMaxBufferJitter(int v) {
        maxBufferJitter = v;
    }

    public void setAvgBufferJitter(int v) {
        avgBufferJitter = v;
    }

    public void setDevBufferJitter(int v) {
        devBufferJitter = v;
    }

    public void setBurstJitter(int v) {
        burstJitter = v;
    }

    public void setAvgBurstJitter(int v) {
        avgBurstJitter = v;
    }

    public void setRxPackets(long v) {
        rxPackets = v;
    }

    public void setTxPackets(long v) {
        txPackets = v;
    }

    public void setRxLostPackets(long v) {
        rxLostPackets = v;
    }

    public void setTxLostPackets(long v) {
        txLostPackets = v;
    }

    @Override
    public String toString() {
        // Rtt and buffer jitter print minimum, average and maximum in that order. For example,
        // minRtt 10, avgRtt 20 and maxRtt 30 print "rtt 10/20/30". Each "lost" follows its own
        // direction's packet count.
        return "rtt " + minRtt + "/" + avgRtt + "/" + maxRtt + " jitter " + minBufferJitter + "/" + avgBufferJitter + "/"
                + maxBufferJitter + " dev " + devBufferJitter + " burst " + burstJitter + "/" + avgBurstJitter
                + " rx " + rxPackets + " lost " + rxLostPackets + " tx " + txPackets + " lost " + txLostPackets;
    }
}
