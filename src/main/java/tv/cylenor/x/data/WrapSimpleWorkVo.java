/*
 * Pairs two SimpleWorkVo items into left and right slots; each slot stays null until its setter is
 * called.
 */
package tv.cylenor.x.data;

public class WrapSimpleWorkVo {
    private SimpleWorkVo leftVo;
    private SimpleWorkVo rightVo;

    public SimpleWorkVo getLeftVo() {
        return leftVo;
    }

    public SimpleWorkVo getRightVo() {
        return rightVo;
    }

    public void setLeftVo(SimpleWorkVo leftVo) {
        this.leftVo = leftVo;
    }

    public void setRightVo(SimpleWorkVo rightVo) {
        this.rightVo = rightVo;
    }
}
