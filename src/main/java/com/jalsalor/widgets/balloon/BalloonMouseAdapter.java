package com.jalsalor.widgets.balloon;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Drags the balloon; the first drag shrinks it and swaps in a detached border so it no longer
 * points at its anchor.
 */
class BalloonMouseAdapter extends MouseInputAdapter
{

    protected Balloon myBalloon;
    protected int myX;
    protected int myY;
    protected boolean myLocationChangedMouseDragging = false;

    protected final static int ARROW_HEIGHT = 23;


    protected BalloonMouseAdapter(Balloon b) {
        myBalloon = b;
    }

    public void mouseDragged(MouseEvent e) {
        int arrowDirection = myBalloon.getArrowDirection();
        int x, y;

        // Once the detach has shifted an up-arrow balloon, this flag keeps the offset from being
        // applied again until release so the jump happens only once during the drag.
        if( (((arrowDirection!=2) && (arrowDirection!=3))
                || myBalloon.mySizeReduced)
                || myLocationChangedMouseDragging)
        {
            x = e.getX() - myX + myBalloon.getX();
            y = e.getY() - myY + myBalloon.getY();
        }
        else
        {
            //Compensate for the upper arrow area removed by the detached border
            x = e.getX() - myX + myBalloon.getX() + 8;
            y = e.getY() - myY + myBalloon.getY() + ARROW_HEIGHT;
            myLocationChangedMouseDragging = true;
        }
        myBalloon.setLocation(x, y);

        if(!myBalloon.mySizeReduced)
        {
            //Shrink the balloon once, dropping the space of the attached insets

            int width = myBalloon.getSize().width;
            int height = myBalloon.getSize().height;

            // Drops the attached insets and keeps 8px for the detached border's 2+6 insets; e.g.
            // 300x200 with insets (8,8,36,8) becomes 292x164.
            width = width -myBalloon.myInsets.left-myBalloon.myInsets.right+8;
            height = height -myBalloon.myInsets.top-myBalloon.myInsets.bottom+8;
            myBalloon.setSize(width, height);
            myBalloon.mySizeReduced = true;
        }

        if(myBalloon.myAttached)  //Detach the balloon from its arrow
        {
            myBalloon.myAttached = false;

            int width = myBalloon.getSize().width;
            int height = myBalloon.getSize().height;

            //Change the border to be non-attached
            BalloonBorder b = new BalloonBorder(myBalloon.myAttached, width,height, arrowDirection);
            // A fresh border starts at alpha 0 and would be invisible, so it is shown fully
            // opaque.
            b.setAlpha(1f);
            myBalloon.setBorder(b);
        }
    }

    /**
     * Remembers the press point in balloon coordinates; drags move the frame by the difference.
     */
    public void mousePressed(MouseEvent e) {
        myBalloon.toFront();
        myX=e.getX();
        myY=e.getY();
    }



    public void mouseReleased(MouseEvent e)
    {
        myLocationChangedMouseDragging = false;
    }
}
