// Stand-in for the ButterKnife runtime's Unbinder.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = () -> { };

    void unbind();
}
