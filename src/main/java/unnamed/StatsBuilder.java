/*
 * Fluent builder for a ClientStats message. It starts from ClientStats.getDefaultInstance(), and
 * each method calls ensureMutable, then the matching static ClientStats method on the held
 * instance, and returns this so calls can be chained. The setters take long, int, boolean, string,
 * StatsValue or StatsPayload values, and one method clears; the class keeps no state of its own
 * beyond the inherited instance.
 */
package unnamed;

public final class StatsBuilder extends LiteMessageBuilder implements LiteMessageView {
    /**
     * Starts from the default instance; no value is written until a setter or clearZ runs.
     */
    public StatsBuilder() {
        super(ClientStats.getDefaultInstance());
    }

    public final StatsBuilder setLongA(long value) {
        // Each method calls ensureMutable before touching instance; a new method added here should
        // keep that order so its write happens the same way as the others.
        ensureMutable();
        // The cast to ClientStats holds because both constructors seed the builder with a
        // ClientStats instance; the value passes on as a full 64-bit long.
        ClientStats.setLongA((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Returns the same builder, so new StatsBuilder().setLongA(1).setLongB(2) makes two writes and
     * yields the builder it was called on.
     */
    public final StatsBuilder setLongB(long value) {
        ensureMutable();
        ClientStats.setLongB((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Behaves like every other setter; the annotation only marks it as not to be used in new code.
     */
    @Deprecated
    public final StatsBuilder setLongC(long value) {
        ensureMutable();
        ClientStats.setLongC((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongD(long value) {
        ensureMutable();
        ClientStats.setLongD((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongE(long value) {
        ensureMutable();
        ClientStats.setLongE((ClientStats) this.instance, value);
        return this;
    }

    /**
     * This class checks no range on long values: zero, negative and maximum values all go to
     * ClientStats as given.
     */
    public final StatsBuilder setLongF(long value) {
        ensureMutable();
        ClientStats.setLongF((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongG(long value) {
        ensureMutable();
        ClientStats.setLongG((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongH(long value) {
        ensureMutable();
        ClientStats.setLongH((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongI(long value) {
        ensureMutable();
        ClientStats.setLongI((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Takes a StatsValue object instead of a primitive and hands it to ClientStats.setBytesJ.
     */
    public final StatsBuilder setBytesJ(StatsValue statsValue) {
        ensureMutable();
        ClientStats.setBytesJ((ClientStats) this.instance, statsValue);
        return this;
    }
    public final StatsBuilder setLongK(long value) {
        ensureMutable();
        ClientStats.setLongK((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongL(long value) {
        ensureMutable();
        ClientStats.setLongL((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongM(long value) {
        ensureMutable();
        ClientStats.setLongM((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongN(long value) {
        ensureMutable();
        ClientStats.setLongN((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongO(long value) {
        ensureMutable();
        ClientStats.setLongO((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongP(long value) {
        ensureMutable();
        ClientStats.setLongP((ClientStats) this.instance, value);
        return this;
    }

    /**
     * The only setter taking a StatsPayload; like the others, it writes through ensureMutable and
     * returns this.
     */
    public final StatsBuilder setPayloadQ(StatsPayload statsPayload) {
        ensureMutable();
        ClientStats.setPayloadQ((ClientStats) this.instance, statsPayload);
        return this;
    }
    /**
     * setStringR and setLongR further down call two different ClientStats methods, so sharing a
     * letter does not make them one setter.
     */
    public final StatsBuilder setStringR(String data) {
        ensureMutable();
        ClientStats.setStringR((ClientStats) this.instance, data);
        return this;
    }

    /**
     * Takes the same StatsValue type as setBytesJ but calls ClientStats.setBytesS, so the two are
     * set independently.
     */
    public final StatsBuilder setBytesS(StatsValue statsValue) {
        ensureMutable();
        ClientStats.setBytesS((ClientStats) this.instance, statsValue);
        return this;
    }

    /**
     * The int setters take 32-bit values; a caller holding a long must narrow it with an explicit
     * cast, which can change values beyond the int range.
     */
    public final StatsBuilder setIntT(int value) {
        ensureMutable();
        ClientStats.setIntT((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntU(int value) {
        ensureMutable();
        ClientStats.setIntU((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntV(int value) {
        ensureMutable();
        ClientStats.setIntV((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntW(int value) {
        ensureMutable();
        ClientStats.setIntW((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntX(int value) {
        ensureMutable();
        ClientStats.setIntX((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setIntY(int value) {
        ensureMutable();
        ClientStats.setIntY((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Takes no value; clearing is a write too, so it calls ensureMutable first and returns this so
     * it can sit in a chain.
     */
    public final StatsBuilder clearZ() {
        ensureMutable();
        ClientStats.clearZ((ClientStats) this.instance);
        return this;
    }

    /**
     * Names with doubled letters, such as setLongAa, are separate methods; setLongAa calls
     * ClientStats.setLongAa, not ClientStats.setLongA.
     */
    public final StatsBuilder setLongAa(long value) {
        ensureMutable();
        ClientStats.setLongAa((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Strings are handed to ClientStats as given; this class makes no null or length check before
     * the call.
     */
    public final StatsBuilder setStringBb(String data) {
        ensureMutable();
        ClientStats.setStringBb((ClientStats) this.instance, data);
        return this;
    }
    public final StatsBuilder setLongCc(long value) {
        ensureMutable();
        ClientStats.setLongCc((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongDd(long value) {
        ensureMutable();
        ClientStats.setLongDd((ClientStats) this.instance, value);
        return this;
    }
    public final StatsBuilder setStringEe(String data) {
        ensureMutable();
        ClientStats.setStringEe((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringFf(String data) {
        ensureMutable();
        ClientStats.setStringFf((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringGg(String data) {
        ensureMutable();
        ClientStats.setStringGg((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongHh(long value) {
        ensureMutable();
        ClientStats.setLongHh((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongIi(long value) {
        ensureMutable();
        ClientStats.setLongIi((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongJj(long value) {
        ensureMutable();
        ClientStats.setLongJj((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongKk(long value) {
        ensureMutable();
        ClientStats.setLongKk((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setStringLl(String data) {
        ensureMutable();
        ClientStats.setStringLl((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setLongMm(long value) {
        ensureMutable();
        ClientStats.setLongMm((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongNn(long value) {
        ensureMutable();
        ClientStats.setLongNn((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongOo(long value) {
        ensureMutable();
        ClientStats.setLongOo((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Called by its exact name, setLongOp, and calls ClientStats.setLongOp; it is not a variant of
     * setLongOo.
     */
    public final StatsBuilder setLongOp(long value) {
        ensureMutable();
        ClientStats.setLongOp((ClientStats) this.instance, value);
        return this;
    }

    /**
     * setStringP and setBoolP just below call different ClientStats methods, one for a string and
     * one for a boolean.
     */
    public final StatsBuilder setStringP(String data) {
        ensureMutable();
        ClientStats.setStringP((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setBoolP(boolean value) {
        ensureMutable();
        ClientStats.setBoolP((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setStringQq(String data) {
        ensureMutable();
        ClientStats.setStringQq((ClientStats) this.instance, data);
        return this;
    }

    /**
     * Calls ClientStats.setLongR, which is separate from the string method called by setStringR.
     */
    public final StatsBuilder setLongR(long value) {
        ensureMutable();
        ClientStats.setLongR((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongRr(long value) {
        ensureMutable();
        ClientStats.setLongRr((ClientStats) this.instance, value);
        return this;
    }

    /**
     * setLongS takes a long, while setBytesS above takes a StatsValue; each calls its own
     * ClientStats method.
     */
    public final StatsBuilder setLongS(long value) {
        ensureMutable();
        ClientStats.setLongS((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongSs(long value) {
        ensureMutable();
        ClientStats.setLongSs((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongTt(long value) {
        ensureMutable();
        ClientStats.setLongTt((ClientStats) this.instance, value);
        return this;
    }

    /**
     * setLongU and setIntU call different ClientStats methods, one taking a 64-bit and one a
     * 32-bit value.
     */
    public final StatsBuilder setLongU(long value) {
        ensureMutable();
        ClientStats.setLongU((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setStringUu(String data) {
        ensureMutable();
        ClientStats.setStringUu((ClientStats) this.instance, data);
        return this;
    }

    public final StatsBuilder setStringVv(String data) {
        ensureMutable();
        ClientStats.setStringVv((ClientStats) this.instance, data);
        return this;
    }

    /**
     * Calls ClientStats.setLongW, separate from the int method called by setIntW.
     */
    public final StatsBuilder setLongW(long value) {
        ensureMutable();
        ClientStats.setLongW((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongWw(long value) {
        ensureMutable();
        ClientStats.setLongWw((ClientStats) this.instance, value);
        return this;
    }

    public final StatsBuilder setLongXx(long value) {
        ensureMutable();
        ClientStats.setLongXx((ClientStats) this.instance, value);
        return this;
    }

    /**
     * setLongY takes a long, while setIntY takes an int; mixing them up changes which ClientStats
     * method runs.
     */
    public final StatsBuilder setLongY(long value) {
        ensureMutable();
        ClientStats.setLongY((ClientStats) this.instance, value);
        return this;
    }

    /**
     * setLongZ and clearZ call different ClientStats methods; one writes a long, the other takes
     * no value.
     */
    public final StatsBuilder setLongZ(long value) {
        ensureMutable();
        ClientStats.setLongZ((ClientStats) this.instance, value);
        return this;
    }

    /**
     * Seeds the builder from the same default instance as the no-argument constructor, so both
     * start alike.
     */
    public StatsBuilder(StatsBuilderAccess access) {
        super(ClientStats.getDefaultInstance());
    }
}
