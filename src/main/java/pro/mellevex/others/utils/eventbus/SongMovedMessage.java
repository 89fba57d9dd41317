package pro.mellevex.others.utils.eventbus;

/**
 * Posted when a song of a playlist was moved from posFrom to posTo. The songs between the two
 * positions shift by one toward posFrom; all others keep their index.
 */
public class SongMovedMessage {

    private int mPosFrom;
    private int mPosTo;

    public SongMovedMessage(int posFrom, int posTo) {
        this.mPosFrom = posFrom;
        this.mPosTo = posTo;
    }

    /**
     * Returns the index that the song at pos had before the move has after it. With [A,B,C,D] and
     * a move 0 to 2 the list becomes [B,C,A,D], so 0 gives 2, 1 gives 0, 2 gives 1 and 3 stays 3.
     * Indexes outside the moved range, -1 included, are returned unchanged.
     */
    public int correctPosition(int pos) {
        int result = pos;
        if (pos == mPosFrom) {
            result = mPosTo;
        } else if (mPosFrom < mPosTo && pos > mPosFrom && pos <= mPosTo) {
            result = pos - 1;
        } else if (mPosFrom > mPosTo && pos >= mPosTo && pos < mPosFrom) {
            result = pos + 1;
        }
        return result;
    }
}
