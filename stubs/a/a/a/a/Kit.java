// Stand-in for Fabric's Kit base type.
package a.a.a.a;

public abstract class Kit {
}
