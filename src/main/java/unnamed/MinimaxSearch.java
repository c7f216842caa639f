package unnamed;

import java.util.Vector;

/**
 * Minimax search algorithm with alpha-beta pruning.
 */
public abstract class MinimaxSearch {
    /**
     * Not read anywhere in this class; the depth limit is whatever isTerminal applies.
     */
    public static byte MAX_DEPTH = 6;

    public abstract int evaluate(PlayerState state);

    public abstract Vector getMoves(PlayerState state);

    public abstract PlayerState applyMove(PlayerState state, Action action);

    /**
     * Checked before anything else, so a terminal state is scored without generating its moves.
     */
    public abstract boolean isTerminal(PlayerState state, int depth);

    /**
     * Returning true makes the node maximizing; false makes it minimizing.
     */
    public abstract boolean isGameOver(byte turn);

    /**
     * Find the best move from the given game state.
     *
     * @param startDepth   the depth the search starts counting from
     * @param initialState the current game state
     * @return a Vector with [0] = best score (Integer), [1] = best action (Action)
     */
    public Vector findBestMove(byte startDepth, PlayerState initialState) {
        // Scores from evaluate must stay strictly inside this window. Otherwise a node whose
        // children all sit at the bound keeps a null action.
        return minimax(startDepth, initialState, -1000000, 1000000);
    }

    /**
     * Minimax search with alpha-beta pruning.
     *
     * @param depth the current recursion depth
     * @param state the current game state
     * @param alpha alpha bound (initially -1000000)
     * @param beta  beta bound (initially 1000000)
     * @return a Vector [0] = evaluation score, [1] = best action found
     */
    private Vector minimax(byte depth, PlayerState state, int alpha, int beta) {
        if (isTerminal(state, depth)) {
            Vector terminal = new Vector(2);
            int score = evaluate(state);
            terminal.addElement(new Integer(score));
            terminal.addElement(null);
            return terminal;
        }

        if (isGameOver(state.turn)) {
            // Maximizing node
            Vector result = new Vector(2);
            // Starts at the incoming alpha with no action. If no child beats alpha, or there are
            // no moves, the node returns alpha and a null action.
            result.addElement(new Integer(alpha));
            result.addElement(null);

            Vector moves = getMoves(state);
            int moveCount = moves.size();

            for (int i = 0; i < moveCount; i++) {
                PlayerState newState = applyMove(state, (Action) moves.elementAt(i));
                // The depth is a byte, so it wraps after 127. isTerminal has to stop the recursion
                // well before that.
                Vector childResult = minimax((byte) (depth + 1), newState, alpha, beta);
                int childScore = ((Integer) childResult.elementAt(0)).intValue();

                if (childScore > alpha) {
                    alpha = childScore;
                    result.setElementAt(new Integer(alpha), 0);
                    result.setElementAt(moves.elementAt(i), 1);
                }

                // Once beta <= alpha, the remaining moves cannot change the parent's choice.
                if (beta <= alpha) {
                    break; // Beta cutoff
                }
            }

            return result;
        } else {
            // Minimizing node
            Vector result2 = new Vector(2);
            // Mirrors the maximizing branch: returns beta and a null action when no child goes
            // below it.
            result2.addElement(new Integer(beta));
            result2.addElement(null);

            Vector moves2 = getMoves(state);
            int moveCount2 = moves2.size();

            for (int j = 0; j < moveCount2; j++) {
                PlayerState newState2 = applyMove(state, (Action) moves2.elementAt(j));
                Vector childResult2 = minimax((byte) (depth + 1), newState2, alpha, beta);
                int childScore2 = ((Integer) childResult2.elementAt(0)).intValue();

                if (childScore2 < beta) {
                    beta = childScore2;
                    result2.setElementAt(new Integer(beta), 0);
                    result2.setElementAt(moves2.elementAt(j), 1);
                }

                if (beta <= alpha) {
                    break; // Alpha cutoff
                }
            }

            return result2;
        }
    }
}
