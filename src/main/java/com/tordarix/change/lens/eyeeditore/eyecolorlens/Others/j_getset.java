/*
 * Bundles lens edit settings (rotation, position, scale, intensity, colour and lens indices, plus
 * four Touchsetter references) into a Serializable object that outputstream writes to an
 * app-private file.
 */
package com.tordarix.change.lens.eyeeditore.eyecolorlens.Others;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class j_getset implements Serializable
{
    public float rotation;
    Touchsetter firstTouchSetter;
    Touchsetter secondTouchSetter;
    Touchsetter thirdTouchSetter;
    Touchsetter fourthTouchSetter;
    public int lensIndex;
    public float positionY;
    public float positionX;
    public float scale;
    public float intensity;
    public int colorIndex;
    /**
     * Marked transient, so it is not written. An instance read back from a file has a null context
     * and needs one set before outputstream is called.
     */
    public transient Context context;


    public j_getset(Context context, float rotation, float positionX, float positionY, int colorIndex, int lensIndex, float scale, float intensity)
    {
        this.context = context;
        this.positionX = positionX;
        this.positionY = positionY;
        this.colorIndex = colorIndex;
        this.lensIndex = lensIndex;
        this.scale = scale;
        this.intensity = intensity;
        this.rotation = rotation;
    }

    public void outputstream(String name)
    {
        try
        {
            // File separators are stripped so the name stays a single file in app storage, turning
            // "a/b.dat" into "ab.dat". Try-with-resources closes the stream. A
            // NotSerializableException from any field is an IOException, so it is caught and only
            // printed.
            try (ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(name.replace(File.separator, ""), Context.MODE_PRIVATE)))
            {
                oos.writeObject(this);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    public void setFirstTouchSetter(Touchsetter setter)
    {
        firstTouchSetter = setter;
    }

    public void setSecondTouchSetter(Touchsetter setter)
    {
        secondTouchSetter = setter;
    }

    public void setThirdTouchSetter(Touchsetter setter)
    {
        thirdTouchSetter = setter;
    }

    public void setFourthTouchSetter(Touchsetter setter)
    {
        fourthTouchSetter = setter;
    }
}
