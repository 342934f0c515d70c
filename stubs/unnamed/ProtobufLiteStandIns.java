// Stand-in for the protobuf-lite runtime (GeneratedMessageLite and its Builder) and the generated
// messages that the library-like Java fragments in unnamed/ build (LiteAdapterBuilder, StatsBuilder).
// Called members only: a builder copies its message on the first write, as protobuf's copyOnWrite does.
package unnamed;

/** GeneratedMessageLite: a message whose default instance is never changed. */
abstract class LiteMessage implements Cloneable {
    /** A copy that a builder may change. */
    LiteMessage mutableCopy() {
        try {
            // The copy here is a shallow field-by-field clone. Protobuf instead creates a new
            // mutable instance and merges the current one into it.
            return (LiteMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

/** GeneratedMessageLite.Builder. */
class LiteMessageBuilder {
    protected final LiteMessage defaultInstance;
    protected LiteMessage instance;

    protected LiteMessageBuilder(LiteMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance;
    }

    /** Called before each write: the first one replaces the default instance by a copy. */
    protected void ensureMutable() {
        // This stub copies only while the builder still points at the default instance. Protobuf's
        // builder instead checks whether its instance is still mutable, so it also copies again
        // after build() has made the instance immutable.
        if (instance == defaultInstance) {
            instance = defaultInstance.mutableCopy();
        }
    }
}

/** MessageLiteOrBuilder. */
interface LiteMessageView {
}

/** The message LiteAdapterBuilder builds; it has no fields. */
final class LiteAdapterMessage extends LiteMessage {
    private static final LiteAdapterMessage DEFAULT_INSTANCE = new LiteAdapterMessage();

    static LiteAdapterMessage getDefault() {
        return DEFAULT_INSTANCE;
    }
}

/** Synthetic-access tokens of the builders' constructors. */
final class LiteAdapterMessageToken {
    private LiteAdapterMessageToken() {
    }
}

final class StatsBuilderAccess {
    private StatsBuilderAccess() {
    }
}

/** A bytes field value (ByteString) and a nested message of ClientStats. */
final class StatsValue {
}

final class StatsPayload {
}

/** The message StatsBuilder builds: one field per setter; the static setters write them. */
final class ClientStats extends LiteMessage {
    private static final ClientStats DEFAULT_INSTANCE = new ClientStats();

    long longA;
    long longB;
    long longC;
    long longD;
    long longE;
    long longF;
    long longG;
    long longH;
    long longI;
    StatsValue bytesJ;
    long longK;
    long longL;
    long longM;
    long longN;
    long longO;
    long longP;
    StatsPayload payloadQ;
    String stringR;
    StatsValue bytesS;
    int intT;
    int intU;
    int intV;
    int intW;
    int intX;
    int intY;
    long longAa;
    String stringBb;
    long longCc;
    long longDd;
    String stringEe;
    String stringFf;
    String stringGg;
    long longHh;
    long longIi;
    long longJj;
    long longKk;
    String stringLl;
    long longMm;
    long longNn;
    long longOo;
    long longOp;
    String stringP;
    boolean boolP;
    String stringQq;
    long longR;
    long longRr;
    long longS;
    long longSs;
    long longTt;
    long longU;
    String stringUu;
    String stringVv;
    long longW;
    long longWw;
    long longXx;
    long longY;
    long longZ;

    static ClientStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * These static setters write whatever message they are given, including DEFAULT_INSTANCE. In
     * protobuf's generated lite code, setters are private instance methods that a builder calls
     * only on its own copy, after copy-on-write.
     */
    static void setLongA(ClientStats message, long value) {
        message.longA = value;
    }

    static void setLongB(ClientStats message, long value) {
        message.longB = value;
    }

    static void setLongC(ClientStats message, long value) {
        message.longC = value;
    }

    static void setLongD(ClientStats message, long value) {
        message.longD = value;
    }

    static void setLongE(ClientStats message, long value) {
        message.longE = value;
    }

    static void setLongF(ClientStats message, long value) {
        message.longF = value;
    }

    static void setLongG(ClientStats message, long value) {
        message.longG = value;
    }

    static void setLongH(ClientStats message, long value) {
        message.longH = value;
    }

    static void setLongI(ClientStats message, long value) {
        message.longI = value;
    }

    static void setBytesJ(ClientStats message, StatsValue value) {
        message.bytesJ = value;
    }

    static void setLongK(ClientStats message, long value) {
        message.longK = value;
    }

    static void setLongL(ClientStats message, long value) {
        message.longL = value;
    }

    static void setLongM(ClientStats message, long value) {
        message.longM = value;
    }

    static void setLongN(ClientStats message, long value) {
        message.longN = value;
    }

    static void setLongO(ClientStats message, long value) {
        message.longO = value;
    }

    static void setLongP(ClientStats message, long value) {
        message.longP = value;
    }

    static void setPayloadQ(ClientStats message, StatsPayload value) {
        message.payloadQ = value;
    }

    static void setStringR(ClientStats message, String value) {
        message.stringR = value;
    }

    static void setBytesS(ClientStats message, StatsValue value) {
        message.bytesS = value;
    }

    static void setIntT(ClientStats message, int value) {
        message.intT = value;
    }

    static void setIntU(ClientStats message, int value) {
        message.intU = value;
    }

    static void setIntV(ClientStats message, int value) {
        message.intV = value;
    }

    static void setIntW(ClientStats message, int value) {
        message.intW = value;
    }

    static void setIntX(ClientStats message, int value) {
        message.intX = value;
    }

    static void setIntY(ClientStats message, int value) {
        message.intY = value;
    }

    static void setLongAa(ClientStats message, long value) {
        message.longAa = value;
    }

    static void setStringBb(ClientStats message, String value) {
        message.stringBb = value;
    }

    static void setLongCc(ClientStats message, long value) {
        message.longCc = value;
    }

    static void setLongDd(ClientStats message, long value) {
        message.longDd = value;
    }

    static void setStringEe(ClientStats message, String value) {
        message.stringEe = value;
    }

    static void setStringFf(ClientStats message, String value) {
        message.stringFf = value;
    }

    static void setStringGg(ClientStats message, String value) {
        message.stringGg = value;
    }

    static void setLongHh(ClientStats message, long value) {
        message.longHh = value;
    }

    static void setLongIi(ClientStats message, long value) {
        message.longIi = value;
    }

    static void setLongJj(ClientStats message, long value) {
        message.longJj = value;
    }

    static void setLongKk(ClientStats message, long value) {
        message.longKk = value;
    }

    static void setStringLl(ClientStats message, String value) {
        message.stringLl = value;
    }

    static void setLongMm(ClientStats message, long value) {
        message.longMm = value;
    }

    static void setLongNn(ClientStats message, long value) {
        message.longNn = value;
    }

    static void setLongOo(ClientStats message, long value) {
        message.longOo = value;
    }

    static void setLongOp(ClientStats message, long value) {
        message.longOp = value;
    }

    static void setStringP(ClientStats message, String value) {
        message.stringP = value;
    }

    static void setBoolP(ClientStats message, boolean value) {
        message.boolP = value;
    }

    static void setStringQq(ClientStats message, String value) {
        message.stringQq = value;
    }

    static void setLongR(ClientStats message, long value) {
        message.longR = value;
    }

    static void setLongRr(ClientStats message, long value) {
        message.longRr = value;
    }

    static void setLongS(ClientStats message, long value) {
        message.longS = value;
    }

    static void setLongSs(ClientStats message, long value) {
        message.longSs = value;
    }

    static void setLongTt(ClientStats message, long value) {
        message.longTt = value;
    }

    static void setLongU(ClientStats message, long value) {
        message.longU = value;
    }

    static void setStringUu(ClientStats message, String value) {
        message.stringUu = value;
    }

    static void setStringVv(ClientStats message, String value) {
        message.stringVv = value;
    }

    static void setLongW(ClientStats message, long value) {
        message.longW = value;
    }

    static void setLongWw(ClientStats message, long value) {
        message.longWw = value;
    }

    static void setLongXx(ClientStats message, long value) {
        message.longXx = value;
    }

    static void setLongY(ClientStats message, long value) {
        message.longY = value;
    }

    static void setLongZ(ClientStats message, long value) {
        message.longZ = value;
    }

    /** Resets field Z to its default. */
    static void clearZ(ClientStats message) {
        message.longZ = 0L;
    }
}
