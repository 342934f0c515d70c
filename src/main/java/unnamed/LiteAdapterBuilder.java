/*
 * Lite message builder seeded with LiteAdapterMessage's default message.
 */
package unnamed;

public final class LiteAdapterBuilder extends LiteMessageBuilder implements LiteMessageView {
    public LiteAdapterBuilder(LiteAdapterMessageToken token) {
        super(LiteAdapterMessage.getDefault());
    }
}
