/*
 * WorkHandle that must also accept a ParentHandle through handleParent.
 */
package unnamed

public interface ResumeHandler : WorkHandle {
    public fun handleParent(parent: ParentHandle)
}
