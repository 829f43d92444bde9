package deprecation;

/**
 * Subclasses inherit a fixed true here unless they override it again.
 */
public abstract class PropagatingDeprecatedFunction extends DescriptorBase {

    @Override
    public boolean getPropagatesToOverrides() {
        return true;
    }
}
