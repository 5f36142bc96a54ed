// Stand-in: material's CarouselLayoutManager as the copied branch of emoji.DispatchTask 17 calls it (its keyline refresh is private in the library).
package app.material;

public abstract class CarouselLayoutManager {
    public abstract void U0();
}
